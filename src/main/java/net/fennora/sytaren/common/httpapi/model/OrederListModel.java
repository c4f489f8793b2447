package net.fennora.sytaren.common.httpapi.model;

/** An item of a response list (written from the response bean that holds it; no fields are read). */
public class OrederListModel {
}
