/*
 * Runs as a background loop that keeps going until QueueService reports it has stopped. An empty
 * queue or any failure makes it pause half a second before checking again.
 */
package app.connect;

import java.util.List;

/***************************
 * Polls the shared queue while the service is running and hands
 * each entry (three strings) to QueueService.process
 *****************************/
public final class QueueDrainer implements Runnable
{

	@Override
	public void run()
	{
		drainQueue();
	}

	public void drainQueue()
	{
		List<String> l;

		while(QueueService.isRunning())
		{
			try
			{
				l = null;
				// The size check avoids polling an empty queue. The unchecked cast means an entry
				// that is not a list throws here, and the outer catch handles it.
				if (QueueService.getQueue().size() > 0 ) l = (List<String>) QueueService.getQueue().poll();
				if (l == null)
				{
					try
					{
						// An interrupt is only logged, so interrupting the thread does not end the
						// loop; only isRunning can.
						Thread.sleep(500);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				} else
				{
					// An entry with fewer than three items throws here, and is logged and followed
					// by the same 500 ms pause.
					QueueService.process(l.get(0),l.get(1),l.get(2));
				}
			} catch ( Exception e)
			{
				e.printStackTrace();
				try
				{
					Thread.sleep(500);
				} catch (InterruptedException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		
	}

}
