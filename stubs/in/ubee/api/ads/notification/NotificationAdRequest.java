// Stands in for the ad SDK's NotificationAdRequest, which is not in the tree. Only its type is
// used: it is kept, and no notification ad server is there to ask.
package in.ubee.api.ads.notification;

public class NotificationAdRequest {
}
