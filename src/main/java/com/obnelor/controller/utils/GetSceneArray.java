/*
 * Holds one static, mutable scene list for the whole process; get returns that same list, so every
 * caller shares it and edits it directly.
 */
package com.obnelor.controller.utils;

import com.obnelor.controller.entity.DailySongs;

import java.util.ArrayList;

/**
 * 获取静态保存的场景列表
 */
public class GetSceneArray {

    private static ArrayList<DailySongs> list = new ArrayList<DailySongs>();

    public static ArrayList<DailySongs> get(){
        return list;
    };
}
