/*
 * Holds one control entry with two instruction strings and two display names, where the switch
 * type and the selection flag pick which member of each pair applies. It can also carry a list of
 * CommandsBean groups. The class is Parcelable, and the Parcel constructor must read fields in the
 * same order writeToParcel writes them.
 */
package com.cmcc.iot.lvju.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe： 控制指令
 */
public class HomeMenuBean implements Parcelable {
    /**
     * Values meant for insType; this class only stores insType and does not branch on these
     * values.
     */
    public static final int INS_TYPE_SEAT_BUCKET = 1;//座桶
    public static final int INS_TYPE_ON_OFF = 2;//座椅
    public static final int INS_TYPE_FIND= 3;//寻车
    public static final int INS_TYPE_INDUCTION = 4;//感应
    public static final int INS_TYPE_OTHER = 5;//其他
    public static final int INS_TYPE_DEFENSE = 6;//防盗报警器
    public static final int INS_TYPE_SHARE_CAR = 7;//分享车辆

    private String orderWay;
    private String orderContentExtend;
    private int insType;
    private String name;
    private String nameExtend;
    private int id;
    private String mcType;
    /**
     * A value of 2 marks a switch, which isSwitch and getInstructionByStatus test for.
     */
    private int type;
    private String group;
    private String orderContent;
    private String remark;
    private String sort;
    /**
     * Selection state that drives getStatusName and getSendInstruction; it travels through a
     * Parcel as a single byte.
     */
    private boolean isSelect = false;
    private String key;

    /**
     * Starts empty rather than null, though setCommandsBeanList can replace it with null.
     */
    private List<CommandsBean> commandsBeanList = new ArrayList<>();

    public HomeMenuBean() {
    }

    public String getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(String orderWay) {
        this.orderWay = orderWay;
    }

    public String getOrderContentExtend() {
        return orderContentExtend;
    }

    public void setOrderContentExtend(String orderContentExtend) {
        this.orderContentExtend = orderContentExtend;
    }

    public int getInsType() {
        return insType;
    }

    public void setInsType(int insType) {
        this.insType = insType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameExtend() {
        return nameExtend;
    }

    public void setNameExtend(String nameExtend) {
        this.nameExtend = nameExtend;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMcType() {
        return mcType;
    }

    public void setMcType(String mcType) {
        this.mcType = mcType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public boolean isSwitch() {
        return type == 2;
    }

    public boolean isSelected() {
        return isSelect;
    }

    public void setSelected(boolean selected) {
        isSelect = selected;
    }

    public String getStatusName() {
        // Selected shows name, unselected shows nameExtend.
        return isSelected() ? name : nameExtend;
    }

    public String getSendInstruction() {
        // The pairing is crossed against getStatusName: when selected, the shown name is name but
        // the instruction sent is orderContentExtend; when unselected it is nameExtend with
        // orderContent.
        return isSelected() ? orderContentExtend : orderContent;
    }

    public String getInstructionByStatus(boolean isOn) {

        // Non-switch entries always return orderContent, whatever isOn says.
        if (type != 2) {//非开关
            return orderContent;
        }

        // For a switch (type 2), isOn true gives orderContent and false gives orderContentExtend.
        return isOn ? orderContent : orderContentExtend;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<CommandsBean> getCommandsBeanList() {
        return commandsBeanList;
    }

    public void setCommandsBeanList(List<CommandsBean> commandsBeanList) {
        this.commandsBeanList = commandsBeanList;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misaligns every later field.
     */
    public HomeMenuBean(Parcel in) {
        this.orderWay = in.readString();
        this.orderContentExtend = in.readString();
        this.insType = in.readInt();
        this.name = in.readString();
        this.nameExtend = in.readString();
        this.id = in.readInt();
        this.mcType = in.readString();
        this.type = in.readInt();
        this.group = in.readString();
        this.orderContent = in.readString();
        this.remark = in.readString();
        this.sort = in.readString();
        // Any nonzero byte means selected, matching the 1 or 0 written in writeToParcel.
        this.isSelect = in.readByte() != 0;
        this.key = in.readString();
        this.commandsBeanList = new ArrayList<>();
        // readList needs a class loader that can find CommandsBean so its elements can be rebuilt.
        in.readList(commandsBeanList, CommandsBean.class.getClassLoader());
    }

    public static final Creator<HomeMenuBean> CREATOR = new Creator<HomeMenuBean>() {
        @Override
        public HomeMenuBean createFromParcel(Parcel source) {
            return new HomeMenuBean(source);
        }

        @Override
        public HomeMenuBean[] newArray(int size) {
            return new HomeMenuBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderWay);
        dest.writeString(this.orderContentExtend);
        dest.writeInt(this.insType);
        dest.writeString(this.name);
        dest.writeString(this.nameExtend);
        dest.writeInt(this.id);
        dest.writeString(this.mcType);
        dest.writeInt(this.type);
        dest.writeString(this.group);
        dest.writeString(this.orderContent);
        dest.writeString(this.remark);
        dest.writeString(this.sort);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.key);
        // Written last, to match the readList call that ends the Parcel constructor.
        dest.writeList(commandsBeanList);

    }


}
