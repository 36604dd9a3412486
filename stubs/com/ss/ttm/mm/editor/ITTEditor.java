// SKELETON
package com.ss.ttm.mm.editor;

public interface ITTEditor {
}
