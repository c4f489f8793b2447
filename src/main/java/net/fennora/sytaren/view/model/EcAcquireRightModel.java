package net.fennora.sytaren.view.model;

/** An item of a response list (written from the response bean that holds it; no fields are read). */
public class EcAcquireRightModel {
}
