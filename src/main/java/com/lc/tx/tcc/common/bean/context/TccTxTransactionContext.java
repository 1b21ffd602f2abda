package com.lc.tx.tcc.common.bean.context;

/**
 * The tcc transaction context, passed between participants.
 */
public class TccTxTransactionContext {

    /**
     * Holds a TxRoleEnum code; stays null until set, and is then absent from JSON.
     */
    private Integer role;

    public Integer getRole() {
        return role;
    }

    public void setRole(final Integer role) {
        this.role = role;
    }
}
