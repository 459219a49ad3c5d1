// Stands in for the ad SDK's internal critical-error type, which is not in the tree.
package in.ubee.private_;

public class CriticalException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
