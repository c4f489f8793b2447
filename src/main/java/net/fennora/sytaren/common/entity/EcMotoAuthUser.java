package net.fennora.sytaren.common.entity;

/** The moto-navigation authorised user, written from its one caller (only logged). */
public class EcMotoAuthUser {
}
