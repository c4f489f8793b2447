// Stands in for the car host's feedback page (net.fennora.sytaren.system.layer.FeedBackSystemLayer); nothing is shown.
package net.fennora.sytaren.system.layer;

public class FeedBackSystemLayer {
}
