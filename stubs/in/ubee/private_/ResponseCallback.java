// Stands in for the ad SDK's internal callback of a server request, which is not in the tree.
package in.ubee.private_;

public interface ResponseCallback<T> {

	void onSuccess(T value);

	void onError(BaseApiException error);
}
