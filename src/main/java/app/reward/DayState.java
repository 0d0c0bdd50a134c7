/*
 * Mutable per-day tally of reward points and ads watched, compared by value: equals and hashCode
 * use exactly these two fields, so equal states always hash alike.
 */
package app.reward;

public final class DayState {
   public int points;
   public int ads;

   public DayState() {
      this(0, 0);
   }

   public DayState(int points, int ads) {
      this.points = points;
      this.ads = ads;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         // A null argument fails instanceof, so equals(null) returns false.
         if (!(other instanceof DayState)) {
            return false;
         }

         DayState state = (DayState)other;
         if (this.points != state.points) {
            return false;
         }

         if (this.ads != state.ads) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Example: points 10, ads 1 gives 10 * 31 + 1 = 311; large values wrap on int overflow.
      return this.points * 31 + this.ads;
   }

   @Override
   public String toString() {
      return "DayState(points=" + this.points + ", ads=" + this.ads + ")";
   }
}
