/*
 * Wraps an int id whose equality and hash depend only on that id; the callback takes no part in
 * equality.
 */
package config;

import java.util.ArrayList;
import java.util.Random;

import permission.PermissionCallback;

public class UniqueId {

  public int id;
  public PermissionCallback callback;
  public static Random random;

  public UniqueId(int id) {
    this.id = id;
  }

  @Override
  public boolean equals(Object object) {
    return object != null && object instanceof UniqueId && ((UniqueId) object).id == id;
  }

  @Override
  public int hashCode() {
    return id;
  }

  public UniqueId(ArrayList<String> permissions, PermissionCallback callback) {
    this.callback = callback;
    // create random id
    if (random == null) random = new Random();
    // Draws the id from 0 to 32767 using one lazily created shared Random, so two instances can
    // get equal ids.
    this.id = random.nextInt(1 << 15);
  }
}
