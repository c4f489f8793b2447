/*
 * Response body that adds a list of EcAcquireRightModel entries to the BaseResponse fields. The
 * accessors use the property name right_list for the rightList field, and toString prints the list
 * under the label function_list.
 */
package net.fennora.sytaren.view.response;

import java.util.List;

import net.fennora.sytaren.common.httpapi.response.BaseResponse;
import net.fennora.sytaren.view.model.EcAcquireRightModel;

public class EcAcquireRightResponse extends BaseResponse {
    public List<EcAcquireRightModel> rightList;

    public List<EcAcquireRightModel> getRight_list() {
        return rightList;
    }

    public void setRight_list(List<EcAcquireRightModel> rightList) {
        this.rightList = rightList;
    }

    @Override
    public String toString() {
        return "EcAcquireRightResponse{" +
                "function_list=" + rightList +
                '}';
    }
}
