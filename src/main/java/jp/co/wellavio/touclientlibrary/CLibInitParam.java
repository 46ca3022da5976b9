/*
 * Holds the settings for one initialization as plain fields with setters. Only the centre server
 * address and port, the priority and the callback have getters here, so the STUN, communication
 * type and encryption values can only be written through this type.
 */
package jp.co.wellavio.touclientlibrary;

/**
 * Settings handed to TouClientLibrary.initialize: centre and STUN servers, route priority, callback.
 */
public class CLibInitParam {
    private String centerServerAddr;
    private int centerServerPort;
    private String stunServerAddr;
    private int stunServerPort;
    private int priority;
    private CLibEnum.CommunicationType communicationType;
    private CLibEnum.EncryptionScheme encryptionScheme;
    /**
     * Receives the library's status and error reports, including the status that carries the local
     * relay ports.
     */
    private CLibCallback callback;

    public String getCenterServerAddr() { return centerServerAddr; }
    public void setCenterServerAddr(String addr) { centerServerAddr = addr; }
    public int getCenterServerPort() { return centerServerPort; }
    public void setCenterServerPort(int port) { centerServerPort = port; }
    public void setStunServerAddr(String addr) { stunServerAddr = addr; }
    public void setStunServerPort(int port) { stunServerPort = port; }
    /** Route code tried first (101 direct, 103 P2P, ...). */
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setCommunicationType(CLibEnum.CommunicationType type) { communicationType = type; }
    public void setEncryptionScheme(CLibEnum.EncryptionScheme scheme) { encryptionScheme = scheme; }
    public CLibCallback getCallback() { return callback; }
    public void setCallback(CLibCallback callback) { this.callback = callback; }
}
