// Stands in for the car host's twin-space app-list page (net.fennora.sytaren.layer.TwinSpaceMoreAppLayer), not in the tree: a page object for LayerManager.
package net.fennora.sytaren.layer;

public class TwinSpaceMoreAppLayer {
}
