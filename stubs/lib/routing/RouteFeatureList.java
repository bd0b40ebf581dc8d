// Stand-in for the List<String> of preferred route features handed to RouteDiscoveryPreference.Builder.
package routing;

import java.util.ArrayList;

public final class RouteFeatureList extends ArrayList<String> {
}
