/*
 * Models scan outcomes as four nested subclasses. Dismissed and Cancelled are singletons compared
 * by identity. Success holds non-null QRContent and Error holds a non-null Exception. Those two
 * define equals, hashCode and toString over their one field, so results can be compared by value.
 */
package app.qr;

import qrcontent.QRContent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class QRResult {
  /**
   * Marker overload that forwards to the private constructor.
   */
  public QRResult(final DefaultConstructorMarker marker) {
    this();
  }

  private QRResult() {}

  public static final class Dismissed extends QRResult {
    /**
     * One shared instance, so callers can test with == or instanceof.
     */
    public static final Dismissed instance = new Dismissed();

    private Dismissed() {
      super();
    }
  }

  public static final class Cancelled extends QRResult {
    public static final Cancelled instance = new Cancelled();

    private Cancelled() {
      super();
    }
  }

  public static final class Success extends QRResult {
    private final QRContent content;

    public Success(final QRContent content) {
      super();
      Intrinsics.checkNotNullParameter(content, "content");
      this.content = content;
    }

    public final QRContent getContent() {
      return this.content;
    }

    @Override
    public boolean equals(final Object object) {
      if(this == object) return true;
      if(!(object instanceof Success)) return false;
      Success other = (Success) object;

      // Equality rests on QRContent.equals.
      return Intrinsics.areEqual((this.content), (other.content));
    }

    @Override
    public int hashCode() { return this.content.hashCode(); }

    @Override
    public String toString() { return "QRSuccess(content=" + this.content + ')'; }
  }

  public static final class Error extends QRResult {
    private final Exception exception;

    public Error(final Exception exception) {
      super();
      Intrinsics.checkNotNullParameter(exception, "exception");
      this.exception = exception;
    }

    public final Exception getException() { return this.exception; }

    @Override
    public boolean equals(final Object object) {
      if(this == object) return true;
      if(!(object instanceof Error)) return false;
      Error other = (Error) object;

      // Throwable does not override equals, so unless the exception type does, two Errors are
      // equal only when they hold the same exception object.
      return Intrinsics.areEqual((this.exception), (other.exception));
    }

    @Override
    public int hashCode() { return this.exception.hashCode(); }

    @Override
    public String toString() { return "QRError(exception=" + this.exception + ')'; }
  }
}
