// Stands in for the ad SDK's internal error-code handler interface, which is not in the tree.
package in.ubee.private_;

public interface ErrorHandler {

	boolean shouldHandler(String errorType);

	void handle(String error) throws BaseApiException;
}
