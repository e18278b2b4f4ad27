package com.alibaba.cloudgame.service.plugin_protocol;

/**
 * Each action has paired SUCCESS and FAILED values, so a handler for one action must also handle
 * its result types.
 */
public enum  CGRemteBusNotifyType {
    TYPE_OPEN_CAMERA,

    TYPE_UPLOAD_SINGLE_PIC,//指定单张图片本地上传
    TYPE_UPLOAD_MULT_PIC,//允许用户交互进行媒体提取上传

    TYPE_SAVE_PIC, //保存图片
    TYPE_SAVE_PIC_SUCCESS,//保存图片成功返回

    TYPE_SAVE_PIC_FAILED,//保存图片失败返回

    TYPE_UPLOAD_PIC_INFO,//上传图片
    TYPE_UPLOAD_PIC_SUCCESS,//上传图片成功
    TYPE_UPLOAD_PIC_FAILED,//上传图片失败

    TYPE_VIDEO_INFO,//Video相关信息

    TYPE_SAVE_VIDEO,//保存Video
    TYPE_SAVE_VIDEO_SUCCESS,//保存Video成功返回
    TYPE_SAVE_VIDEO_FAILED,//保存Video失败返回

    TYPE_OPEN_SETTING,

    TYPE_OPEN_MIC,

    TYPE_DOWNLOAD_PROGRESS,
}
