/*
 * Switches the selected client. Depending on the command's d() flag, it calls f.a or f.b. When
 * that call returns true, it reads the model again and compares the old and new keys. If the key
 * changed, the old key gets a b.z notice and the new key gets a b.f notice. Any exception is
 * printed and dropped.
 */
package com.vivo.push.c;

final class b
  extends com.vivo.push.o
{
  b(com.vivo.push.r command)
  {
    super(command);
  }
  
  @Override
  protected final void a(com.vivo.push.r command)
  {
    com.vivo.push.b.d switchCommand = (com.vivo.push.b.d)command;
    com.vivo.push.model.b oldModel = com.vivo.push.util.n.a(a_4);
    boolean flag = switchCommand.d();
    try
    {
      // For example, a true flag calls f.a, and a false return from it skips both notices.
      if (flag ? f.a(a_4) : f.b(a_4))
      {
        com.vivo.push.model.b newModel = com.vivo.push.util.n.a(a_4);
        // Notify both sides only when the selected client has changed
        if ((oldModel == null) || (newModel == null) || (newModel.a() == null) || (!newModel.a().equals(oldModel.a())))
        {
          // A null old model skips the old notice, but the new notice is still sent.
          if ((oldModel != null) && (oldModel.a() != null))
          {
            com.vivo.push.b.z oldNotice = new com.vivo.push.b.z(oldModel.a());
            com.vivo.push.a.a.a(a_4, oldModel.a(), oldNotice);
          }
          if ((newModel != null) && (newModel.a() != null))
          {
            com.vivo.push.b.f newNotice = new com.vivo.push.b.f();
            com.vivo.push.a.a.a(a_4, newModel.a(), newNotice);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
