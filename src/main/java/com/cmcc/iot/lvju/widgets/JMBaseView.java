package com.cmcc.iot.lvju.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 自定义视图基类
 */

public abstract class JMBaseView extends View {
    /**
     * 初始化
     *
     * @param context 上下文
     * @param attrs   参数集合
     */
    public JMBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化
     *
     * @param context      上下文
     * @param attrs        参数集合
     * @param defStyleAttr 默认样式
     */
    public JMBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // All four hooks run inside this constructor, before a subclass's field initialisers,
        // which then overwrite anything the hooks assigned. Order: initView, initAttrs,
        // setListener, processLogic.
        super(context, attrs, defStyleAttr);
        initView();
        initAttrs(context, attrs);
        setListener();
        processLogic();
    }

    /**
     * 初始化控件
     * 不必加 @Override 注解
     */
    public abstract void initView();

    /**
     * 设置监听
     * 不必加 @Override 注解
     */
    public abstract void setListener();

    /**
     * 业务逻辑处理
     * 不必加 @Override 注解
     */
    public abstract void processLogic();

    /**
     * 初始化属性
     *
     * @param context 上下文
     * @param attrs   属性集合
     */
    public void initAttrs(Context context, AttributeSet attrs) {
        int[] declareStyleableRes = getAttrs();
        // When getAttrs returns null, no attributes are read and neither initAttr hook is called.
        if (declareStyleableRes != null) {
            TypedArray typeArr = context.obtainStyledAttributes(attrs, declareStyleableRes);
            int count = typeArr.getIndexCount();
            // Only attributes actually set are visited, each once by index. The whole-array hook
            // runs afterwards.
            for (int n = 0; n < count; n++) {
                int index = typeArr.getIndex(n);
                initAttr(index, typeArr);
            }
            initAttr(typeArr);
            // Recycled after both hooks, so neither may keep the TypedArray.
            typeArr.recycle();
        }
    }

    /**
     * 初始化单个属性，在该方法中获取属性,多个属性用多个if实现
     * 使用 typeArr.getString(index); getInt ... 等等
     * 不必加 @Override 注解
     *
     * @param index   单个属性
     * @param typeArr 属性集合
     */
    public void initAttr(int index, TypedArray typeArr) {
    }

    /**
     * 初始整个属性，在该方法中获取属性
     * 使用 typeArr.getString(index); getInt ... 等等
     * 不必加 @Override 注解
     *
     * @param typeArr 属性集合
     */
    public void initAttr(TypedArray typeArr) {
    }

    /**
     * 获取attr.xml定义的变量集合，为配合其他方法使用
     * 不必加 @Override 注解
     *
     * @return 属性集合
     */
    public int[] getAttrs() {
        return null;
    }
}
