package net.fennora.sytaren.common.httpapi.response;

/** Base of the modules' response beans (written from its subclasses, which add their lists). */
public class BaseResponse {
}
