package app.catalog

import java.util.concurrent.Executor

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implementación de Executor que ejecuta código en el hilo principal
 * utilizando coroutines de Kotlin.
 */
@OptIn(DelicateCoroutinesApi::class)
class MainExecutorTwo : Executor {
  /**
   * Lanza una coroutine en el hilo principal para ejecutar el Runnable dado.
   *
   * @param command Runnable a ejecutar en el hilo principal.
   */
  override fun execute(command: Runnable) {
    // The coroutine belongs to no lifecycle, so a dispatched command still runs after whoever
    // queued it is gone.
    GlobalScope.launch(Dispatchers.Main) { command.run() }
  }
}
