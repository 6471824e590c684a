/*
 * Each constant's path ends in a slash so a file name can follow it directly.
 */
package com.netease.nim.uikit.common.util.storage;

/**
 * 外部存储中各类文件所在的目录
 */
public enum StorageType {
    TYPE_LOG("log/");

    final String path;

    StorageType(String path) {
        this.path = path;
    }
}
