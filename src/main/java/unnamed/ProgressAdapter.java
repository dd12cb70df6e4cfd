/*
 * Completion callback that ignores results and start notices; on finish it calls the context's
 * updateState with both flags false.
 */
package unnamed;

class ProgressAdapter implements CompletionCallback {
   final AppContext context;

   ProgressAdapter(AppContext context) {
      this.context = context;
   }

   @Override
   public void onResult(int value, String first, String second) {
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onFinish() {
      this.context.updateState(false, false);
   }
}
