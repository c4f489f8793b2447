/*
 * Response body that adds a list of EcGetDeviceFunctionModel entries to the BaseResponse fields.
 * The accessors use the property name function_list for the functionList field, and toString
 * prints the class name as GetDeviceFunctionResponse.
 */
package net.fennora.sytaren.view.response;

import java.util.List;

import net.fennora.sytaren.common.httpapi.response.BaseResponse;
import net.fennora.sytaren.view.model.EcGetDeviceFunctionModel;

public class EcGetDeviceFunctionResponse extends BaseResponse {
    public List<EcGetDeviceFunctionModel> functionList;

    public List<EcGetDeviceFunctionModel> getFunction_list() {
        return functionList;
    }

    public void setFunction_list(List<EcGetDeviceFunctionModel> functionList) {
        this.functionList = functionList;
    }

    @Override
    public String toString() {
        return "GetDeviceFunctionResponse{" +
                "function_list=" + functionList +
                '}';
    }
}
