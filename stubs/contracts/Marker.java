// Stand-in for a kotlin marker interface (kotlin.jvm.internal.markers.KMappedMarker): no members.
package contracts;

public interface Marker {
}
