/*
 * Holds one control group (button, slider, select or input) and its list of options, and keeps the
 * current choice in echoValue as the id of one entry of insParamList. The type checks guard the
 * index and checked accessors, which read or write echoValue by matching ids against the list.
 * getOrderContent turns the current choice into the instruction text of the matching entry. The
 * class and its nested option type are Parcelable, so the field order in each Parcel constructor
 * must mirror writeToParcel exactly.
 */
package com.cmcc.iot.lvju.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe： 子指令
 */
public class CommandsBean implements Parcelable {

    /**
     * Id of the chosen entry in insParamList; null means no choice, so the index getters fall back
     * to 0 and getOrderContent returns "" for non-input groups.
     */
    private String echoValue;
    private String group;
    private String groupName;
    /**
     * Compared against the lowercase literals below; any other value, or null, makes getItemType
     * return 0 and every is-type check false.
     */
    private String groupType;
    private int instructionId;
    private String paramPosition;
    private String isSendIns;//0 不组包 1 组包
    /**
     * May be null after plain construction or after the setter, but is never null after Parcel
     * reconstruction.
     */
    private List<InsParamList> insParamList;

    public String getEchoValue() {
        return echoValue;
    }

    public void setEchoValue(String echoValue) {
        this.echoValue = echoValue;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public List<InsParamList> getInsParamList() {
        return insParamList;
    }

    public void setInsParamList(List<InsParamList> insParamList) {
        this.insParamList = insParamList;
    }

    public int getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(int instructionId) {
        this.instructionId = instructionId;
    }

    public String getParamPosition() {
        return paramPosition;
    }

    public void setParamPosition(String paramPosition) {
        this.paramPosition = paramPosition;
    }

    public String getIsSendIns() {
        return isSendIns;
    }

    public void setIsSendIns(String isSendIns) {
        this.isSendIns = isSendIns;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other value gives false.
     */
    public boolean isNeedSend() {
        return "1".equals(isSendIns);
    }

    public static final int ITEM_TYPE_BUTTON = 1;
    public static final int ITEM_TYPE_SLIDER = 2;
    public static final int ITEM_TYPE_INPUT = 3;
    public static final int ITEM_TYPE_SELECT = 4;
    private static final String BUTTON = "button";
    private static final String SLIDER = "slider";
    private static final String INPUT = "input";
    private static final String SELECT = "select";

    /**
     * Maps groupType to a view type constant without checking the option count, unlike the is-type
     * checks; e.g. a "slider" with one option still yields 2 here while isSlider is false.
     */
    public int getItemType() {
        if (BUTTON.equals(groupType)) {
            return ITEM_TYPE_BUTTON;
        } else if (INPUT.equals(groupType)) {
            return ITEM_TYPE_INPUT;
        } else if (SELECT.equals(groupType)) {
            return ITEM_TYPE_SELECT;
        } else if (SLIDER.equals(groupType)) {
            return ITEM_TYPE_SLIDER;
        }

        return 0;
    }

    /**
     * Button, slider and select need at least two options to choose between, so a list with a
     * single entry fails these checks.
     */
    public boolean isButton() {
        return BUTTON.equals(groupType) && insParamList != null && insParamList.size() > 1;
    }

    public boolean isSlider() {
        return SLIDER.equals(groupType) && insParamList != null && insParamList.size() > 1;
    }

    public boolean isSelect() {
        return SELECT.equals(groupType) && insParamList != null && insParamList.size() > 1;
    }

    /**
     * An input group passes with a single entry because getOrderContent only ever reads entry 0
     * for it.
     */
    public boolean isInput() {
        return INPUT.equals(groupType) && insParamList != null && insParamList.size() > 0;//输入框，只需一条指令即可
    }

    /**
     * Checked means the first option is the chosen one; a null echoValue or any other id reads as
     * unchecked, and isButton already guarantees entry 0 exists.
     */
    public boolean isChecked() {
        return isButton() && echoValue != null && echoValue.equals(insParamList.get(0).getId());
    }

    /**
     *
     * @param isChecked true ：第一个，false：第2个
     */
    public void setChecked(boolean isChecked) {
        // Needs at least two options, since neither branch checks the list; true picks entry 0 and
        // false picks entry 1.
        if (isChecked)
            echoValue = insParamList.get(0).getId();
        else
            echoValue = insParamList.get(1).getId();
    }

    /**
     * Returns the position whose id equals echoValue, e.g. ids a, b, c with echoValue "c" gives 2;
     * 0 covers both a match at the first entry and no match at all.
     */
    public int getSliderIndex() {
        if (isSlider()) {
            for (int i = 0; i < insParamList.size(); i++) {
                if (echoValue != null && echoValue.equals(insParamList.get(i).getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Same search as getSliderIndex, but only for groups that pass isSelect.
     */
    public int getSelectIndex() {
        if (isSelect()) {
            for (int i = 0; i < insParamList.size(); i++) {
                if (echoValue != null && echoValue.equals(insParamList.get(i).getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Used for both select and slider groups; an out-of-range index or another group type leaves
     * echoValue unchanged. E.g. index 1 on a slider with ids x, y sets echoValue to "y".
     */
    public void setSelectIndex(final int index) {
        if ((isSelect() || isSlider()) && index >= 0 && index < insParamList.size()) {
            echoValue = insParamList.get(index).getId();
        }
    }

    public String getOrderContent() {

        if (insParamList == null) {
            return "";
        }
        //输入
        if (isInput()) {
            // Input groups send the first entry's content and ignore echoValue.
            return insParamList.get(0).getOrderContent();
        }

        //开关、拖动条
        for (int i = 0; i < insParamList.size(); i++) {
            // Other groups send the content of the entry whose id equals echoValue, falling
            // through to "" when none matches.
            InsParamList paramList = insParamList.get(i);
            if (echoValue != null && echoValue.equals(paramList.getId())) {
                return paramList.getOrderContent();
            }
        }

        return "";
    }

    /**
     * One selectable option: its id is what echoValue stores, and orderContent is the text sent
     * when it is chosen.
     */
    public static class InsParamList implements Parcelable {
        private String id;
        private String orderContent;
        private String paramName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderContent() {
            return orderContent;
        }

        public void setOrderContent(String orderContent) {
            this.orderContent = orderContent;
        }

        public String getParamName() {
            return paramName;
        }

        public void setParamName(String paramName) {
            this.paramName = paramName;
        }

        public InsParamList() {
        }

        /**
         * Reads the three strings in the same order writeToParcel writes them.
         */
        public InsParamList(Parcel in) {
            this.id = in.readString();
            this.orderContent = in.readString();
            this.paramName = in.readString();

        }

        public static final Creator<InsParamList> CREATOR = new Creator<InsParamList>() {

            @Override
            public InsParamList createFromParcel(Parcel source) {
                return new InsParamList(source);
            }

            @Override
            public InsParamList[] newArray(int size) {
                return new InsParamList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.orderContent);
            dest.writeString(this.paramName);
        }
    }


    public CommandsBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including isSendIns before
     * paramPosition; reordering only one side shifts every later value.
     */
    public CommandsBean(Parcel in) {
        this.echoValue = in.readString();
        this.group = in.readString();
        this.groupName = in.readString();
        this.groupType = in.readString();
        this.instructionId = in.readInt();
        this.isSendIns = in.readString();
        this.paramPosition = in.readString();
        // A fresh list is created because readTypedList fills the list it is given.
        this.insParamList = new ArrayList<CommandsBean.InsParamList>();
        in.readTypedList(insParamList, InsParamList.CREATOR);

    }

    public static final Creator<CommandsBean> CREATOR = new Creator<CommandsBean>() {
        @Override
        public CommandsBean createFromParcel(Parcel source) {
            return new CommandsBean(source);
        }

        @Override
        public CommandsBean[] newArray(int size) {
            return new CommandsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.echoValue);
        dest.writeString(this.group);
        dest.writeString(this.groupName);
        dest.writeString(this.groupType);
        dest.writeInt(this.instructionId);
        dest.writeString(this.isSendIns);
        dest.writeString(this.paramPosition);
        // Written last, to match the readTypedList call that ends the Parcel constructor.
        dest.writeTypedList(insParamList);

    }
}
