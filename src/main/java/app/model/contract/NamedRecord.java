/*
 * Adds a name setter to session-bound records that also accept an id.
 */
package app.model.contract;

public interface NamedRecord extends Timestamped,Identifiable {
   public void setName(String name);
}
