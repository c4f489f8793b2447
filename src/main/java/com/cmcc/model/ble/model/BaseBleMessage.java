/*
 * Holds six int header values of a BLE message (length, crypto, sequence number, command,
 * sub-command and result) behind plain getters and setters that store and return them unchanged.
 */
package com.cmcc.model.ble.model;

/**
 * The fields have package access, so classes in this package can read or write them without the
 * accessors, and each starts at 0.
 */
public class BaseBleMessage {
    //包长度
    int length;
    //加密方式
    int crypto;
    //序号
    int sequenceNum;
    //命令
    int cmd;
    //子命令
    int sub;
    //结果
    int result;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getCrypto() {
        return crypto;
    }

    public void setCrypto(int crypto) {
        this.crypto = crypto;
    }

    public int getSequenceNum() {
        return sequenceNum;
    }

    public void setSequenceNum(int sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
