/*
 * Singleton marker for the WebSocket capability. equals treats any instance of this class as
 * equal, and the constant hashCode keeps that consistent.
 */
package websocket;

import capability.Capability;

/**
 * WebSocket capability.
 */
public final class WebSocketCapability implements Capability {
  public static final WebSocketCapability INSTANCE;

  static {
    WebSocketCapability webSocketCapability = new WebSocketCapability();
    INSTANCE = webSocketCapability;
  }

  /**
   * The constructor is private, so the static initializer's INSTANCE is the only instance built
   * here.
   */
  private WebSocketCapability() {
  }

  @Override
  public boolean equals(Object other) {
    return this == other || other instanceof WebSocketCapability;
  }

  @Override
  public int hashCode() {
    return -1146563391;
  }

  @Override
  public String toString() {
    return "WebSocketCapability";
  }
}
