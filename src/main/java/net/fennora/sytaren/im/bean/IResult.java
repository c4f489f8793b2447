package net.fennora.sytaren.im.bean;

/** Outcome of an IM request: code 0 is success. */
public class IResult {
    public final int code;
    public final String msg;

    public IResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
