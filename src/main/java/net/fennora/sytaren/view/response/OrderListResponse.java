/*
 * Response body that adds a list of OrederListModel entries to the BaseResponse fields. The
 * accessors use the property name oredeListModel for the orderList field, and toString prints the
 * list under that name.
 */
package net.fennora.sytaren.view.response;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.OrederListModel;
import net.fennora.sytaren.common.httpapi.response.BaseResponse;

public class OrderListResponse extends BaseResponse {

    public List<OrederListModel> orderList;

    public List<OrederListModel> getOredeListModel() {
        return orderList;
    }

    public void setOredeListModel(List<OrederListModel> orderList) {
        this.orderList = orderList;
    }

    @Override
    public String toString() {
        return "OrderListResponse{" +
                "oredeListModel=" + orderList +
                '}';
    }
}
