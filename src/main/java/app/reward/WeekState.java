/*
 * Weekly reward record mapped to a Firestore document: running points plus one login flag per
 * weekday, Monday to Friday. PropertyName gives the snake_case keys used when the document is read
 * or written, and the no-argument constructor lets Firestore build instances. Equality compares
 * all six fields and hashCode combines the same six, keeping the two consistent.
 */
package app.reward;

import com.google.firebase.firestore.PropertyName;

public final class WeekState {
   /**
    * These strings must match the stored document keys; the Java field names can change without
    * affecting the mapping.
    */
   @PropertyName("points")
   public int points = 0;
   @PropertyName("login_mon")
   public boolean loginMon = false;
   @PropertyName("login_tue")
   public boolean loginTue = false;
   @PropertyName("login_wed")
   public boolean loginWed = false;
   @PropertyName("login_thu")
   public boolean loginThu = false;
   @PropertyName("login_fri")
   public boolean loginFri = false;

   /**
    * Delegates with 0, so a new instance has zero points and every flag false.
    */
   public WeekState() {
      this(0);
   }

   // The argument is not stored; every field keeps its initial value.
   public WeekState(int points) {
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof WeekState)) {
            return false;
         }

         WeekState state = (WeekState)other;
         if (this.points != state.points) {
            return false;
         }

         if (this.loginMon != state.loginMon) {
            return false;
         }

         if (this.loginTue != state.loginTue) {
            return false;
         }

         if (this.loginWed != state.loginWed) {
            return false;
         }

         if (this.loginThu != state.loginThu) {
            return false;
         }

         if (this.loginFri != state.loginFri) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Each flag adds 1231 or 1237, as Boolean.hashCode does, chained by multiplying by 31.
      // Example: points 0 with all flags false gives 1237, 39584, 1228341, 38079808, then
      // 1180475285.
      return ((((this.points * 31 + (this.loginMon ? 1231 : 1237)) * 31 + (this.loginTue ? 1231 : 1237)) * 31
            + (this.loginWed ? 1231 : 1237)) * 31 + (this.loginThu ? 1231 : 1237)) * 31 + (this.loginFri ? 1231 : 1237);
   }

   @Override
   public String toString() {
      return "WeekState(points=" + this.points + ", loginMon=" + this.loginMon + ", loginTue=" + this.loginTue + ", loginWed=" + this.loginWed + ", loginThu=" + this.loginThu + ", loginFri=" + this.loginFri + ")";
   }
}
