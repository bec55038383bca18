/*
 * Checks a TwitterSession by building an AccountService for it and running verifyCredentials(true,
 * false, false) synchronously on the calling thread. The response is discarded, and IOException or
 * RuntimeException is swallowed, so verify returns normally either way.
 */
package com.app.core;

import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;

public class VerifyCredentialsTask implements CredentialsVerifier<TwitterSession> {
   private final VerifyCredentialsTask.ServiceFactory serviceFactory;

   public VerifyCredentialsTask() {
      this(new VerifyCredentialsTask.ServiceFactory());
   }

   @Override
   public void verify(TwitterSession session) {
      AccountService service = this.serviceFactory.createService(session);

      try {
         service.verifyCredentials(true, false, false).execute();
      } catch (IOException ignored) {
      } catch (RuntimeException ee) {
      }

   }

   /**
    * Lets another ServiceFactory supply the AccountService. The public constructor uses the
    * default, which wraps the session in ApiClient.
    */
   VerifyCredentialsTask(VerifyCredentialsTask.ServiceFactory serviceFactory) {
      this.serviceFactory = serviceFactory;
   }

   protected static class ServiceFactory {
      public AccountService createService(TwitterSession session) {
         return (new ApiClient(session)).getAccountService();
      }
   }
}
