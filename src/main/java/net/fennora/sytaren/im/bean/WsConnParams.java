package net.fennora.sytaren.im.bean;

/** Address and token of the IM server connection (IStore.getConnAddress/getConnToken). */
public class WsConnParams {
    private final String address;
    private final String token;

    public WsConnParams(String address, String token) {
        this.address = address;
        this.token = token;
    }

    public String getAddress() {
        return address;
    }

    public String getToken() {
        return token;
    }
}
