// Stands in for the LAN debug server the car-connection SDK reads its flavour config from (GET <base>/lan-config/<name>.json); a developer puts a file there with PUT. Unknown names answer 404.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MirrorCalls {
    private MirrorCalls() {
    }

    static void register(BackendStandIn b) {
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        b.route("PUT /lan-config/{name}", (req, st) -> {
            files.put(req.param("name"), req.body);
            return BackendStandIn.Raw.text(200, "stored");
        });
        b.route("GET /lan-config/{name}", (req, st) -> {
            byte[] file = files.get(req.param("name"));
            return file == null ? BackendStandIn.Raw.text(404, "no such config")
                    : new BackendStandIn.Raw(200, "application/json; charset=utf-8", file);
        });
    }
}
