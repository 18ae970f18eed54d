package com.jallelix.games.components.animators;

import com.jallelix.games.components.GameComponent;
import com.jallelix.games.objects.BaseObject;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Command sequence executor executes commands in sequence. 
 * This is ideal used with animators systems.
 * If an animator implements a command it can do a lot of different types of animations over time.
 * You can create a list of commands and this class can execute every commands in sequence, in parallel or you can mix sequences.
 * 
 * Example :
 * 
 *    commandsSequenceExecutor.enqueue(myCommandA);
 *     
 *    commandsSequenceExecutor.enqueue(myCommandB);
 *     
 *    commandsSequenceExecutor.startCommandsInSequence();
 *    
 *	  commandsSequenceExecutor.execute(myCommandC);
 *    
 *	  commandsSequenceExecutor.execute(myCommandD);
 * 
 * In this example, commandA is executed first and, when commandA ends, commandB is executed.
 * commandC and commandD start at once and run in parallel with that sequence.
 * 
 * <p><b>CommandsSequenceExecutor allows to add functionality for an GameEntity.</b></p>
 */
public class CommandsSequenceExecutor extends GameComponent {

	/**
	 * Reused every frame to collect finished parallel commands, since removing from
	 * commandsInParallel while iterating it would throw ConcurrentModificationException.
	 */
	private final ArrayList<Command> auxList = new ArrayList<Command>();
	
	private final LinkedList<Command> commandsInSequence = new LinkedList<Command>();
	private final ArrayList<Command> commandsInParallel = new ArrayList<Command>();
	
	private Command mCurrentCommand;
	
	public CommandsSequenceExecutor() {
		
	}
	
	public void startCommandsInSequence() {
		// Takes the first queued command; with an empty queue nothing happens and mCurrentCommand
		// becomes null.
		onSequencedCommandEnds();
	}
	
	public void enqueue(Command command) {
		commandsInSequence.addLast(command);
	}
	
	/**
	 * Starts at once, independent of the sequence; the command is dropped from the list once it
	 * reports stopped.
	 */
	public void execute(Command command) {
		commandsInParallel.add(command);
		
		command.execute();
	}
	
	private void onSequencedCommandEnds() {
		mCurrentCommand = commandsInSequence.poll();
		if (mCurrentCommand != null) {
			mCurrentCommand.execute();
		}
	}
	
	public boolean existCommandInQueue() {
		// The command currently running in the sequence has already been polled out, so it is not
		// counted here.
		return commandsInSequence.size() > 0 || commandsInParallel.size() > 0;
	} 
	
	@Override
	public void update(float deltaTime, BaseObject parent) {
		// Advances at most one sequenced command per frame, so each following command starts on
		// the frame after the previous one stops.
		if (mCurrentCommand != null && mCurrentCommand.wasStopped()) {
			onSequencedCommandEnds();
		}
		
		//
		// Check the parallel commands
		//
		
		auxList.clear();
		
		for(Command c: commandsInParallel) {
			if (c.wasStopped()) {
				auxList.add(c);
			}
		}
		
		for(Command c: auxList) {
			commandsInParallel.remove(c);
		}
	}
}
