package com.elbelix.Aa.util;

/**
 * 对话框工具: program A's dialogs (com.cydafen.im.aui.dialog.DialogUtil), under B's name.
 */
public class DialogUtil extends com.cydafen.im.aui.dialog.DialogUtil {
}
