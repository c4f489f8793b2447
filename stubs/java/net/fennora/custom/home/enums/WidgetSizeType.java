// Stands in for the car-home host's card sizes (net.fennora.custom.home.enums.WidgetSizeType), not in the tree: only the sizes the cards name.
package net.fennora.custom.home.enums;

public enum WidgetSizeType {
    S3_1,
    S3_6
}
