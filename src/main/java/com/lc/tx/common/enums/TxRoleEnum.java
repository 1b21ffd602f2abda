package com.lc.tx.common.enums;

/**
 * The role of a transaction participant.
 */
public enum TxRoleEnum {

    /**
     * These codes are what a context carries as its role, serialized as 1, 2 or 3.
     */
    LOCAL(1), INLINE(2), SPRING_CLOUD(3);

    private final Integer code;

    TxRoleEnum(final Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
