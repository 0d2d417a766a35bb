package com.pelralia.yiyao.profile;

/**
 * Reports a tap on a cell of ItemMainAdapter.
 */
public interface MainInfoAdapterInterface {

    void onClick(int position);
}
