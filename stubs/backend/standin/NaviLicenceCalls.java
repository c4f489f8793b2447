// Stands in for the Mideto licence server that hands out AMap motorbike-navigation licence keys and records bindings: it has no licences to give, so every request is refused (the refusal names the device asked about).
package standin;

import com.google.gson.JsonObject;
import standin.BackendStandIn.RestError;

import static standin.BackendStandIn.str;

final class NaviLicenceCalls {
    private NaviLicenceCalls() {
    }

    static void register(BackendStandIn b) {
        b.route("POST /mideto/license/v2/key", (r, s) -> refuse(r.json()));
        b.route("POST /mideto/license/v2/bind", (r, s) -> refuse(r.json()));
    }

    private static Object refuse(JsonObject j) throws RestError {
        String device = str(j, "device_id");
        if (device.isEmpty()) throw new RestError(-1, "缺少设备号");
        throw new RestError(-1, "设备 " + device + " 没有可用的导航授权");
    }
}
