/*
 * Checked exception type that only adds a message-carrying constructor to Exception.
 */
package cn.teltaren.xxt.utils.des;

public class CryptoException extends Exception {
    private static final long serialVersionUID = 1L;
    public CryptoException() {
    }
    public CryptoException(String message) {
        super(message);
    }
}
