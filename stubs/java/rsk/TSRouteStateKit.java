// Stand-in for the route/navigation kit: the app only declares a field of this type; no routing is done.
package rsk;

public class TSRouteStateKit {
}
