/*
 * Hides the logo of a TextureMapView. For any other ViewGroup it only logs the resource names of
 * the children, and of the grandchildren under the child at index 4, for inspecting the layout.
 */
package net.sytaren.baidumap.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.TextureMapView;

/**
 * Function：隐藏百度地图logo
 */
public class MapLogoUtils {

    //解析地图的view，隐藏logo
    public static void setMapLogoGone(View baiduView) {
        if (baiduView instanceof TextureMapView) {
            TextureMapView mapview = (TextureMapView) baiduView;
            // The logo is taken to be the child at index 1; with fewer than two children nothing
            // changes.
            if (mapview.getChildCount() > 1 && mapview.getChildAt(1) != null) {
                View logoView = mapview.getChildAt(1);
                if (logoView.getVisibility() != View.GONE) {
                    logoView.setVisibility(View.GONE);
                }
            }
        } else {
            try {
                // logs the resource names of the child views
                if (baiduView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) baiduView;
                    for (int j = 0; j < viewGroup.getChildCount(); j++) {
                        View childView = viewGroup.getChildAt(j);
                        if (j == 4 && childView instanceof ViewGroup) {
                            for (int k = 0; k < ((ViewGroup) childView).getChildCount(); k++) {
                                View childView2 = ((ViewGroup) childView).getChildAt(k);
                                // getResourceName throws for a view whose id is unset or not a
                                // resource, and the empty catch then ends all logging for this
                                // call without a message.
                                String resourceNamechild = childView.getResources().getResourceName(childView2.getId());
                                Log.d("MapLogoUtils", "childView resourceName= " + resourceNamechild);
                            }
                        }
                        String resourceName = childView.getResources().getResourceName(childView.getId());
                        Log.d("MapLogoUtils", "resourceName= " + resourceName);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}
