// Stands in for the in-app message model (InAppMessage in firebase-inappmessaging, not served) that the
// display's inflater module receives; no members are used.
package widget;

public abstract class InputLayout {
}
