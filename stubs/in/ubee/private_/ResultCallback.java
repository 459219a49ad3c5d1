// Stands in for the ad SDK's internal callback of a content load, which is not in the tree.
package in.ubee.private_;

public interface ResultCallback<T> {

	void onSuccess(T value);

	void onError(BaseApiException error);
}
