/*
 * Implements nested variable scopes for a script interpreter. Each scope owns a name-to-value map
 * and a set of constant names, and links to its parent. Reads walk outward through the parents,
 * definitions write only to the current scope, and assignment writes to the nearest scope that
 * already holds the name. Evaluation is delegated to the shared Interpreter, with this scope as
 * its context.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Scope {
   private Interpreter interpreter;
   private final Scope parent;
   private Map<String, ScriptValue> variables;
   private Map<String, Boolean> constants = new HashMap<>();

   public Scope(Scope parent, Interpreter interpreter) {
      this.variables = new HashMap<>();
      this.parent = parent;
      this.interpreter = interpreter;
   }

   public final ScriptValue lookup(String name) {
      Scope scope = this;

      do {
         if (scope.variables.containsKey(name)) {
            return scope.variables.get(name);
         }

         scope = scope.parent;
      } while(scope != null);

      throw new IllegalArgumentException(String.format("%s is not defined", name));
   }

   public final ScriptValue evaluateBlock(ListValue block) {
      Iterator<Integer> indices = block.indices();
      ScriptValue last = ScriptValue.UNDEFINED;

      ScriptValue result;
      // Evaluates the elements in index order and stops at the first ControlFlowValue, which it
      // returns. Otherwise it returns the last value, or UNDEFINED for an empty block.
      do {
         result = last;
         if (!indices.hasNext()) {
            break;
         }

         result = this.interpreter.evaluate(this, block.get(indices.next()));
         last = result;
      } while(!(result instanceof ControlFlowValue));

      return result;
   }

   public final ScriptValue evaluate(ScriptValue value) {
      return this.interpreter.evaluate(this, value);
   }

   public final Scope createChild() {
      return new Scope(this, this.interpreter);
   }

   public final void defineIfAbsent(String name, ScriptValue value) {
      // Writes the value unless the name is marked constant in this scope, overwriting any
      // existing value; a null value removes the entry.
      if (!this.constants.containsKey(name)) {
         if (value == null) {
            this.variables.remove(name);
         } else {
            this.variables.put(name, value);
         }
      }
   }

   public final void defineConstant(String name, ScriptValue value) {
      this.defineIfAbsent(name, value);
      // Because the name is marked constant after the write, a second defineConstant for the same
      // name keeps the first value.
      this.constants.put(name, true);
   }

   public final boolean isDefined(String name) {
      Scope scope = this;

      do {
         if (scope.variables.containsKey(name)) {
            return true;
         }

         scope = scope.parent;
      } while(scope != null);

      return false;
   }

   public final void assign(String name, ScriptValue value) {
      Scope scope;
      for(scope = this; !scope.variables.containsKey(name); scope = scope.parent) {
         Scope next = scope.parent;
         // Stops at the current scope when no ancestor defines the name, so assigning an unknown
         // name defines it locally.
         if (next == null || !next.isDefined(name)) {
            break;
         }
      }

      if (!scope.constants.containsKey(name)) {
         if (value == null) {
            scope.variables.remove(name);
         } else {
            scope.variables.put(name, value);
         }
      }
   }
}
