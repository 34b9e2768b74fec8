// Stand-in for BRVAH's MultiItemEntity: the item type a multi-layout adapter picks its layout by.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
