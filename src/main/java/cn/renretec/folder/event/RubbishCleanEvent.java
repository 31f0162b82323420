package cn.renretec.folder.event;

/**
 * Posted when the user asks to clean the rubbish (app caches).
 */
public class RubbishCleanEvent {
}
