/*
 * Holds one certificate as it relates to one course, as an immutable value that compares, hashes
 * and prints on all ten fields. FACTORY.create builds an instance from a Certificate, taking every
 * field from it except the course id, which the caller passes in. The constructor rejects a null
 * type or price, so later methods use those two fields without guards. Every other reference field
 * may be null. equals and hashCode walk the fields in the same declaration order, so instances
 * built from equal inputs compare and hash alike.
 */
package app.course;

import com.norletor.mahak.module.payment.model.Order;
import com.norletor.mahak.module.payment.model.Price;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.certificate.model.Certificate;

public final class CertificateCourseEntity {
   /**
    * One shared, stateless factory. The null argument only selects the public Factory constructor,
    * and that constructor ignores it.
    */
   public static final Factory FACTORY = new Factory(null);
   private final long id;
   private final long courseId;
   private final String type;
   private final int status;
   private final String discountCode;
   private final Price price;
   private final String fileName;
   /**
    * Boxed Long, so a missing value is null rather than a sentinel number; equals and hashCode
    * both handle the null.
    */
   private final Long purchasedAt;
   /**
    * Stores the list reference passed in without copying it. If a caller later changes that list,
    * what equals, hashCode and toString see changes too.
    */
   private final List descriptions;
   private final Order.Address address;

   public CertificateCourseEntity(long id, long courseId, String type, int status, String discountCode, Price price, String fileName, Long purchasedAt, List descriptions, Order.Address address) {
      // A null type or price throws an exception that names the parameter. hashCode depends on
      // this, because it calls type.hashCode() and price.hashCode() unguarded.
      Intrinsics.checkNotNullParameter(type, "type");
      Intrinsics.checkNotNullParameter(price, "price");
      this.id = id;
      this.courseId = courseId;
      this.type = type;
      this.status = status;
      this.discountCode = discountCode;
      this.price = price;
      this.fileName = fileName;
      this.purchasedAt = purchasedAt;
      this.descriptions = descriptions;
      this.address = address;
   }

   public final Order.Address getAddress() {
      return this.address;
   }

   public final long getCourseId() {
      return this.courseId;
   }

   /**
    * Returns the same list held by the field, not a copy.
    */
   public final List getDescriptions() {
      return this.descriptions;
   }

   public final String getDiscountCode() {
      return this.discountCode;
   }

   public final String getFileName() {
      return this.fileName;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      // The instanceof test also rejects null and every other class, including a
      // CertificateMasterCourseEntity whose values all match.
      if (!(other instanceof CertificateCourseEntity)) {
         return false;
      }
      CertificateCourseEntity entity = (CertificateCourseEntity) other;
      if (this.id != entity.id) {
         return false;
      }
      if (this.courseId != entity.courseId) {
         return false;
      }
      // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the left
      // value, so nullable fields need no separate null branch.
      if (!Intrinsics.areEqual(this.type, entity.type)) {
         return false;
      }
      if (this.status != entity.status) {
         return false;
      }
      if (!Intrinsics.areEqual(this.discountCode, entity.discountCode)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.price, entity.price)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.fileName, entity.fileName)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.purchasedAt, entity.purchasedAt)) {
         return false;
      }
      // Lists compare through List.equals: the same elements in the same order, not the same list
      // object.
      if (!Intrinsics.areEqual(this.descriptions, entity.descriptions)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.address, entity.address)) {
         return false;
      }
      return true;
   }

   public final long getId() {
      return this.id;
   }

   public final Price getPrice() {
      return this.price;
   }

   public final Long getPurchasedAt() {
      return this.purchasedAt;
   }

   @Override
   public int hashCode() {
      // A 31-based polynomial over the fields in declaration order. For id=1 and courseId=2, the
      // first step is 1*31+2=33, and 33*31=1023 is then added to the type hash. Int overflow
      // simply wraps.
      int result = (((Long.hashCode(this.id) * 31 + Long.hashCode(this.courseId)) * 31 + this.type.hashCode()) * 31 + this.status) * 31;
      String discountCode = this.discountCode;
      // A null nullable field adds 0, which matches equals treating two nulls as equal.
      result = ((result + (discountCode == null ? 0 : discountCode.hashCode())) * 31 + this.price.hashCode()) * 31;
      String fileName = this.fileName;
      result = (result + (fileName == null ? 0 : fileName.hashCode())) * 31;
      Long purchasedAt = this.purchasedAt;
      result = (result + (purchasedAt == null ? 0 : purchasedAt.hashCode())) * 31;
      List descriptions = this.descriptions;
      result = (result + (descriptions == null ? 0 : descriptions.hashCode())) * 31;
      Order.Address address = this.address;
      return result + (address != null ? address.hashCode() : 0);
   }

   public final int getStatus() {
      return this.status;
   }

   public final String getType() {
      return this.type;
   }

   @Override
   public String toString() {
      long id = this.id;
      long courseId = this.courseId;
      String type = this.type;
      int status = this.status;
      String discountCode = this.discountCode;
      Price price = this.price;
      String fileName = this.fileName;
      Long purchasedAt = this.purchasedAt;
      List descriptions = this.descriptions;
      Order.Address address = this.address;
      // Null fields print as the text "null" through string concatenation instead of throwing.
      return "CertificateCourseEntity(id=" + id + ", courseId=" + courseId + ", type=" + type + ", status=" + status + ", discountCode=" + discountCode + ", price=" + price + ", fileName=" + fileName + ", purchasedAt=" + purchasedAt + ", descriptions=" + descriptions + ", address=" + address + ")";
   }

   public static final class Factory {
      public Factory(DefaultConstructorMarker marker) {
         this();
      }

      private Factory() {
      }

      /**
       * courseId comes from the argument, not the certificate, so one Certificate gives different
       * entities for different course ids. If certificate.getType() or getPrice() returns null,
       * the constructor throws.
       */
      public final CertificateCourseEntity create(long courseId, Certificate certificate) {
         Intrinsics.checkNotNullParameter(certificate, "certificate");
         return new CertificateCourseEntity(
            certificate.getId(),
            courseId,
            certificate.getType(),
            certificate.getStatus(),
            certificate.getDiscountCode(),
            certificate.getPrice(),
            certificate.getFileName(),
            certificate.getPurchasedAt(),
            certificate.getDescriptions(),
            certificate.getAddress()
         );
      }
   }
}
