package ru.lorrevio.client.model.api.v5;

import ru.lorrevio.client.model.api.IComplaint;

/**
 * The complaint part of a messages reply.
 */
public class Complaint implements IComplaint {
}
