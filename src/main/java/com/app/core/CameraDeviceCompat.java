/*
 * Wraps a CameraDevice so that capture sessions go out through one call on any Android release.
 * The constructor picks a SessionSubmitter once, by SDK level. submitRequest forwards every
 * request to that submitter and passes CameraAccessException through. StateCallbackDispatcher
 * re-posts device state events onto an executor.
 */
package com.app.core;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Handler;

import java.util.concurrent.Executor;

/** 相机设备兼容 */
public final class CameraDeviceCompat {
   /**
    * Chosen once in the constructor and never replaced, so the branch taken depends on the
    * device's SDK at creation time.
    */
   private final CameraDeviceCompat.SessionSubmitter impl;

   private CameraDeviceCompat(CameraDevice cameraDevice, Handler handler) {
      // Checked from newest to oldest: 28 and up, then 24 to 27, then exactly 23, then anything
      // older. The 28+ branch does not use the Handler.
      if (Build.VERSION.SDK_INT >= 28) {
         this.impl = new CameraSessionCompat(cameraDevice);
      } else if (Build.VERSION.SDK_INT >= 24) {
         this.impl = CameraDeviceApi24.create(cameraDevice, handler);
      } else if (Build.VERSION.SDK_INT >= 23) {
         this.impl = Camera2ProcessingSession.create(cameraDevice, handler);
      } else {
         this.impl = CameraDeviceApi21.create(cameraDevice, handler);
      }
   }

   /**
    * The constructor is private, so callers outside the class must go through this factory and its
    * SDK selection.
    */
   public static CameraDeviceCompat create(CameraDevice cameraDevice, Handler handler) {
      return new CameraDeviceCompat(cameraDevice, handler);
   }

   public void submitRequest(CameraSessionConfig sessionConfig) throws CameraAccessException {
      this.impl.submitRequest(sessionConfig);
   }

   interface SessionSubmitter {
      void submitRequest(CameraSessionConfig sessionConfig) throws CameraAccessException;
   }

   /**
    * Wraps a state callback so that each of its four events runs on the given executor instead of
    * on the delivering thread. The device and error code are captured as finals for the Runnable.
    */
   static final class StateCallbackDispatcher extends CameraDevice.StateCallback {
      final CameraDevice.StateCallback callback;
      private final Executor executor;

      StateCallbackDispatcher(Executor executor, CameraDevice.StateCallback callback) {
         this.executor = executor;
         this.callback = callback;
      }

      @Override
      public void onClosed(final CameraDevice cameraDevice) {
         this.executor.execute(new Runnable() {
            @Override
            public void run() {
               StateCallbackDispatcher.this.callback.onClosed(cameraDevice);
            }
         });
      }

      @Override
      public void onDisconnected(final CameraDevice cameraDevice) {
         this.executor.execute(new Runnable() {
            @Override
            public void run() {
               StateCallbackDispatcher.this.callback.onDisconnected(cameraDevice);
            }
         });
      }

      @Override
      public void onError(final CameraDevice cameraDevice, final int error) {
         this.executor.execute(new Runnable() {
            @Override
            public void run() {
               StateCallbackDispatcher.this.callback.onError(cameraDevice, error);
            }
         });
      }

      @Override
      public void onOpened(final CameraDevice cameraDevice) {
         this.executor.execute(new Runnable() {
            @Override
            public void run() {
               StateCallbackDispatcher.this.callback.onOpened(cameraDevice);
            }
         });
      }
   }
}
